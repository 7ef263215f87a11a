/*
 * Puts the cursor in the right field of the registration form when the page loads. While an
 * entry is being edited the name fields have no id, and the cursor stays where it is.
 */
function focus_field(id) {
    var field = document.getElementById(id);
    if (field) field.focus();
}

function lastname_focus() {
    focus_field('last_name');
}

function rank_focus() {
    focus_field('rank');
}
