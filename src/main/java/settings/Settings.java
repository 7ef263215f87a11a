package settings;

import java.io.File;

import model.ID;
import model.exceptions.GoException;

/**
 * Where the application keeps its files, and the parameters of the configuration file. The
 * servlet sets the application root once, when it starts.
 */
public class Settings {

	private static File app_root;
	/**
	 * This stays null until setAppRoot is called, and getPassword and getNextTournamentId read it,
	 * so the root must be set first.
	 */
	private static ConfFile conf_file;

	/**
	 * @param app_root_path
	 *            the folder the web application is laid out in
	 */
	public static void setAppRoot(String app_root_path) {
		// Every folder below is built from this root on each call, so they all follow the last
		// root set.
		app_root = new File(app_root_path);
		conf_file = new ConfFile();
		// XMLFile keeps its backups in one, the log and export files are written into the other
		getBackupFolder().mkdirs();
		getPublicFolder().mkdirs();
	}

	public static File getDataFolder() {
		// The data lies under WEB-INF, which a servlet container does not serve directly, unlike
		// pub.
		return new File(new File(app_root, "WEB-INF"), "data");
	}

	public static File getBackupFolder() {
		return new File(getDataFolder(), "backup");
	}

	/**
	 * The folder that is served to everyone as "pub/".
	 */
	public static File getPublicFolder() {
		return new File(app_root, "pub");
	}

	public static File getSysLogFile() {
		return new File(getDataFolder(), "system.log");
	}

	public static String getPassword() throws GoException {
		return conf_file.getPassword();
	}

	public static ID getNextTournamentId() throws GoException {
		return conf_file.getNextTournamentId();
	}
}
