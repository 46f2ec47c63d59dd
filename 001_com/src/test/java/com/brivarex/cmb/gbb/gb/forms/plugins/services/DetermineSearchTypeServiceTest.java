/*
 * Checks how the search-type service splits one search text into surname, first name, date of
 * birth, reference or an error message. It uses the static splitting and date methods directly,
 * and through a full plug-in call that writes its results to the attributes named by the
 * parameters.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aquima.interactions.portal.IService;
import com.aquima.runtime.CallContext;
import com.aquima.runtime.PluginRuntime;
import com.brivarex.cmb.gbb.gb.forms.dto.SearchInput;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class DetermineSearchTypeServiceTest {

    /**
     * Each parameter maps a result to an attribute name, and strict is passed as the text "true"
     * or "false". Search.Surname starts as "Earlier", so a test can see whether the call replaces
     * it or clears it. A runtime is opened for this one call and closed after it.
     */
    private static CallContext search(String searchValue, String strict) {
        CallContext call = new CallContext("BB_DetermineSearchTypeService").parameter("search-value", "Search.Value")
                .parameter("strict", strict).parameter("attr-search-surname", "Search.Surname")
                .parameter("attr-search-dob", "Search.DOB").parameter("attr-search-policynr", "Search.Reference")
                .parameter("attr-search-error-message", "Search.Error");
        call.setValue("Search.Value", searchValue);
        call.setValue("Search.Surname", "Earlier");
        try (PluginRuntime runtime = new PluginRuntime(new Properties())) {
            ((IService) runtime.getPlugin("BB_DetermineSearchTypeService")).handle(call);
        }
        return call;
    }

    @Test
    void nameAndDateEndInSurnameAndDateOfBirth() {
        // The date is read day first, so 01/02/1990 becomes 1 February 1990 and is stored as
        // 1990-02-01.
        CallContext call = search("Smith 01/02/1990", "false");
        assertEquals("Smith", call.evaluate("Search.Surname").stringValue());
        assertEquals("1990-02-01", call.evaluate("Search.DOB").stringValue());
        assertTrue(call.evaluate("Search.Error").isUnknown());
    }

    @Test
    void strictReferenceSetsOnlyTheReference() {
        CallContext call = search("AB1234567", "true");
        assertEquals("AB1234567", call.evaluate("Search.Reference").stringValue());
        // In strict mode the earlier surname ends unknown, so the call clears it rather than
        // keeping it.
        assertTrue(call.evaluate("Search.Surname").isUnknown());
        assertTrue(call.evaluate("Search.DOB").isUnknown());
        assertTrue(call.evaluate("Search.Error").isUnknown());
    }

    @Test
    void nineDigitsAreAReferenceNotADate() {
        // Nine digits are taken only as a reference, and no date of birth is set.
        SearchInput input = DetermineSearchTypeService.splitSearchTypes("121234567");
        assertEquals("121234567", input.getAttrNameSearchThirdPartyProposalRef());
        assertNull(input.getAttrNameSearchDOB());
    }

    @Test
    void everyDateFormatGivesIsoDateAndAnInvalidDateThrows() throws InvalidDateException {
        // Day-first and year-first orders, each with '-', '/' or '.', all give the same ISO date.
        for (String date : new String[] {"24-12-1980", "24/12/1980", "24.12.1980", "1980-12-24", "1980/12/24", "1980.12.24"}) {
            assertEquals("1980-12-24", DetermineSearchTypeService.parseDate(date));
        }
        // Text that does not look like a date gives null, not an exception.
        assertNull(DetermineSearchTypeService.parseDate("ab12"));
        InvalidDateException e = assertThrows(InvalidDateException.class,
                () -> DetermineSearchTypeService.parseDate("31-02-2000"));
        assertTrue(e.getMessage().startsWith("Invalid date 31-02-2000."));
        // Inside splitSearchTypes the invalid date does not throw; it becomes the error message
        // instead.
        assertTrue(DetermineSearchTypeService.splitSearchTypes("Smith 31.02.2000").getAttrNameSearchErrorMessage()
                .startsWith("Invalid date 31.02.2000."));
    }

    @Test
    void nameWithReferenceAndEmptyInputGiveTheInputError() {
        // A name together with a reference still sets the reference, but the result also carries
        // the input error.
        SearchInput combined = DetermineSearchTypeService.splitSearchTypes("Smith AB1234567");
        assertEquals("AB1234567", combined.getAttrNameSearchThirdPartyProposalRef());
        assertTrue(combined.getAttrNameSearchErrorMessage().startsWith("Invalid input."));
        // Text made only of spaces, commas and semicolons counts as invalid input. In strict mode
        // blank text gets its own message instead.
        assertTrue(DetermineSearchTypeService.splitSearchTypes(" ,; ").getAttrNameSearchErrorMessage()
                .startsWith("Invalid input."));
        assertEquals("No search input provided.",
                DetermineSearchTypeService.splitSearchTypesStrict(" \t ").getAttrNameSearchErrorMessage());
    }

    @Test
    void firstNameHeuristicTakesTheFirstOfSeveralNames() {
        // With the flag set, the first word becomes the first name and the rest becomes the
        // surname. A single word gives no first name. Without the flag the whole text is the
        // surname.
        SearchInput several = DetermineSearchTypeService.splitSearchTypes("John Paul Smith", true);
        assertEquals("John", several.getAttrNameSearchFirstName());
        assertEquals("Paul Smith", several.getAttrNameSearchSurname());
        SearchInput one = DetermineSearchTypeService.splitSearchTypes("Smith", true);
        assertNull(one.getAttrNameSearchFirstName());
        assertEquals("Smith", one.getAttrNameSearchSurname());
        assertEquals("John Paul Smith", DetermineSearchTypeService.splitSearchTypes("John Paul Smith").getAttrNameSearchSurname());
    }
}
