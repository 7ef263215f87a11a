/*
 * On the registration desk, typing a last name suggests the pre-entries (users, written by the
 * page with tournament_id) whose last name begins with it; choosing one opens its confirmation
 * form, as its "Fill" link does.
 */
$('#last_name').autocomplete({
    lookup: $.map(users, function (user) {
        return { value: user.last_name, data: user };
    }),
    lookupFilter: function (suggestion, query, queryLowerCase) {
        return suggestion.value.toLowerCase().indexOf(queryLowerCase) === 0;
    },
    formatResult: function (suggestion) {
        var user = suggestion.data;
        return $('<span>').text(user.last_name + ' ' + user.first_name + ', ' + user.rank + ', ' + user.club).html();
    },
    onSelect: function (suggestion) {
        window.location = 'GoTournaments?req=p_registration&tid=' + tournament_id + '&pre=false&eid='
                + suggestion.data.id + '&edit=false&print=false';
    }
});
