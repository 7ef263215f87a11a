/*
 * Typing in the name fields of the registration form hides the rows of the pre-entry and entry
 * tables whose last and first names do not begin with what was typed. Case is ignored, and the
 * header row stays.
 */
function filter_table(table, last_name, first_name) {
    if (!table) return;
    for (var i = 1; i < table.rows.length; i++) {
        var cells = table.rows[i].cells;
        var shown = cells[0].textContent.toLowerCase().indexOf(last_name) === 0
                && cells[1].textContent.toLowerCase().indexOf(first_name) === 0;
        table.rows[i].style.display = shown ? '' : 'none';
    }
}

function filter_tables() {
    var last_name = document.getElementById('last_name').value.toLowerCase();
    var first_name = document.getElementById('first_name').value.toLowerCase();
    filter_table(document.getElementById('pre_entries'), last_name, first_name);
    filter_table(document.getElementById('entries'), last_name, first_name);
}
