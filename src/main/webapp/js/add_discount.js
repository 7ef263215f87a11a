/*
 * "Add discount" on the tournament form: each call adds a row of empty fields for a new discount
 * to the table "discount_table". The rows are numbered 0, 1, 2, ... as a_edit_tournament reads them.
 */
var new_discount_count = 0;

function new_discount_input(type, name, size) {
    var input = document.createElement('input');
    input.type = type;
    input.name = name + new_discount_count;
    if (size) input.size = size;
    var td = document.createElement('td');
    td.appendChild(input);
    return td;
}

function new_discount() {
    var row = document.getElementById('discount_table').insertRow(-1);
    row.appendChild(new_discount_input('text', 'new_discount_name', 20));
    row.appendChild(new_discount_input('text', 'new_discount_amount', 5));
    var dominant = new_discount_input('checkbox', 'new_discount_dominant');
    dominant.firstChild.value = 'checked';
    row.appendChild(dominant);
    row.appendChild(document.createElement('td'));
    new_discount_count++;
}
