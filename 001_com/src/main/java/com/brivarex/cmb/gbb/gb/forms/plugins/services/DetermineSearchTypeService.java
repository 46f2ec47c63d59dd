package com.brivarex.cmb.gbb.gb.forms.plugins.services;

import com.aquima.interactions.foundation.IValue;
import com.aquima.interactions.framework.service.ServiceResult;
import com.aquima.interactions.portal.IService;
import com.aquima.interactions.portal.IServiceContext;
import com.aquima.interactions.portal.IServiceResult;
import com.aquima.web.config.annotation.AquimaService;
import com.galdalor.expert.forms.extensions.utils.FormsUtils;
import com.brivarex.cmb.gbb.gb.forms.dto.SearchInput;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This service determines the search type based on a simple search box
 *
 */
@AquimaService(value = "BB_DetermineSearchTypeService")
public class DetermineSearchTypeService implements IService {

	private static final Logger LOG = LoggerFactory.getLogger(DetermineSearchTypeService.class);

	/**
	 * Used only by the one-argument splitSearchTypes; handle always passes false directly, so
	 * changing this constant does not affect the service.
	 */
	private static final boolean FIRST_NAME_HEURISTIC = false;

	@Override
	public IServiceResult handle(IServiceContext serviceContext) {

		LOG.debug(serviceContext.getServiceTypeName() + ":handle:start");

		// Generic Search Input
		IValue value = FormsUtils.getExpressionAttrByParameter(serviceContext, "search-value");

		// Input parameters
		String strictness = serviceContext.getParameter("strict");
		// Boolean.parseBoolean gives false for a missing parameter or any value other than "true"
		// (case ignored), so the non-strict heuristic is the default.
		boolean strict = Boolean.parseBoolean(strictness);
		String attrNameSearchFirstName = serviceContext.getParameter("attr-search-firstname");
		String attrNameSearchSurname = serviceContext.getParameter("attr-search-surname");
		String attrNameSearchDOB = serviceContext.getParameter("attr-search-dob");
		String attrNameSearchProposalId = serviceContext.getParameter("attr-search-proposalid");
		String attrNameSearchThirdPartyProposalRef = serviceContext.getParameter("attr-search-policynr");
		String attrNameSearchErrorMessage = serviceContext.getParameter("attr-search-error-message");

		// Output type of the search
		SearchInput searchInput = new SearchInput();

		// With no value or an unknown value, neither split method runs, so none of their input
		// checks or error messages apply.
		if (value != null && !value.isUnknown()) {
			searchInput = splitSearchTypes(value.stringValue(), strict, false);
		}

		LOG.debug("Determined search input types from generic search field, using strict={}: {}", strict, searchInput.toString());

		// Set attributes of data model
		if(attrNameSearchFirstName != null)
			FormsUtils.setAttr(serviceContext, attrNameSearchFirstName, searchInput.getAttrNameSearchFirstName(), true, true);

		if(attrNameSearchProposalId != null)
			FormsUtils.setAttr(serviceContext, attrNameSearchProposalId, searchInput.getAttrNameSearchProposalId(), true, true);

		// This has to be set always!
		FormsUtils.setAttr(serviceContext, attrNameSearchSurname, searchInput.getAttrNameSearchSurname(), true, true);
		FormsUtils.setAttr(serviceContext, attrNameSearchDOB, searchInput.getAttrNameSearchDOB(), true, true);
		FormsUtils.setAttr(serviceContext, attrNameSearchThirdPartyProposalRef, searchInput.getAttrNameSearchThirdPartyProposalRef(), true, true);
		FormsUtils.setAttr(serviceContext, attrNameSearchErrorMessage, searchInput.getAttrNameSearchErrorMessage(), true, true);

        LOG.debug(serviceContext.getServiceTypeName() + ":handle:end");        

		// proceed
		return new ServiceResult();
	}

	/**
	 * Helper function: Split the search string
	 * - either use a heuristic to catch as much as possible (strict = false)
	 * - or split strictly (strict = true)
	 * @param searchInput
	 * @param strict
	 * @param firstNameHeuristic
	 * @return
	 */
	private SearchInput splitSearchTypes(String searchInput, boolean strict, boolean firstNameHeuristic) {

		// Strict mode ignores firstNameHeuristic.
		if(strict) {
			return splitSearchTypesStrict(searchInput);
		} else {
			return splitSearchTypes(searchInput, firstNameHeuristic);
		}
	}

	/**
	 * Helper function: Uses the default heuristic of not using the first name heuristic
	 * @param combinedSearchString
	 * @return
	 */
	protected static SearchInput splitSearchTypes(String combinedSearchString) {
		return splitSearchTypes(combinedSearchString, FIRST_NAME_HEURISTIC);
	}

	/**
	 * Helper function: Try to split the search string into processable claim/policy details, using
	 * some simple heuristics:
	 * The heuristics depend on the usage of the first name element:
	 * The default search is:
	 *  - Date of birth (dob)
	 *  - full text (surname)
	 * With firstname the first token is given to the first name and all other tokens to the surname,
	 * except if just one token is found, i.e. the surname.
	 * @param combinedSearchString Clear text search input
	 * @param firstNameHeuristic If true the splitting does not put all tokens into the surname but the first in the first name
	 * @return Filled SearchInput object
	 */
	protected static SearchInput splitSearchTypes(String combinedSearchString, boolean firstNameHeuristic) {

		SearchInput searchInput = new SearchInput();

		// tokenize on \t space , ; : "
		String[] splitted = StringUtils.split(combinedSearchString, "\t ,;:\"");

		// StringUtils.split returns null only for null input; empty or delimiter-only input gives
		// an empty array and no names.
		if(splitted != null) {

			// Search for the other details
			ArrayList<String> names = new ArrayList<>();

			// Collect all names let all others fail automatically
			for(int i = 0; i<splitted.length;i++) {

				// The proposal-reference check comes before the name check. Names never contain
				// digits, so the two cannot both match; a nine-digit token counts as a reference,
				// not a date.
				String cur = splitted[i];

				// Check for third party proposal ID (two letters or digits, followed by 7 digits)
				if(isThirdPartyProposalRef(cur)) {
					// If several tokens match, the last one wins; the same holds for the date of
					// birth and the date error message.
					searchInput.setAttrNameSearchThirdPartyProposalRef(cur);
				// Check for name
				} else if( isPersonName(cur) ) {
					// Names keep their input order, which the first-name split below depends on.
					names.add(cur);
				} else {
					// Check, whether the token is a date.
					// Will set an error in searchInput, if the user made an input that can be identified as a date, but had an invalid date.
					try {
						// Tokens that are not a reference, a name or a date-shaped string (for
						// example "ab12") are dropped silently. '-', '/' and '.' are not
						// delimiters, so a date such as "01/02/1990" stays one token.
						String dateStr = parseDate(cur);
						if(dateStr != null)
							searchInput.setAttrNameSearchDOB(dateStr);
					} catch (InvalidDateException e) {
						// TODO: Maybe not set the other fields!
						searchInput.setAttrNameSearchErrorMessage(e.getMessage());
					}
				}
			}

			// Handle each possible name combination
			int nrNames = names.size();
			if(nrNames != 0) {
				StringBuilder surname = new StringBuilder();
				if( firstNameHeuristic ) {
					if(nrNames == 1) {
						// 1 token: surname
						surname.append(names.get(0));
					} else if( nrNames > 1) {
						// 2 and more tokens: 
						// -> first name heuristic: firstname and surname
						searchInput.setAttrNameSearchFirstName(names.get(0));

						// All other names go into the surname
						for(int j = 1; j < nrNames; j++) {
							// For "John Paul Smith" this gives first name "John" and surname "Paul
							// Smith".
							surname.append(names.get(j));
							if(j < nrNames - 1)
								surname.append(" ");
						}
					}
				} else {
					// default heuristic: Everything into the surname
					for(int j = 0; j < nrNames; j++) {
						// Tokens are joined with single spaces, whatever delimiter separated them:
						// "Smith,Jones" gives "Smith Jones".
						surname.append(names.get(j));
						if(j < nrNames - 1)
							surname.append(" ");
					}
				}
				searchInput.setAttrNameSearchSurname(surname.toString());
			}
		}

		// Check for invalid input. If there is any, an error message is entered.
		String inputErrMsg = "Invalid input. Search input is expected to be either a policy id, last name or date of birth, or a combination of the latter two.";
		// Runs even when no tokens were found. Unlike strict mode, this message allows a name and
		// a date together.
		searchInput.checkEmptyInput(inputErrMsg);
		searchInput.checkCombinedInput(inputErrMsg);

		return searchInput;
	}

	/**
	 * Split search type based on simple rules (whitespace, containing numbers)
	 * @param inputString
	 * @return
	 */
	protected static SearchInput splitSearchTypesStrict(String inputString) {

		SearchInput searchInput = new SearchInput();

		// Null, empty and whitespace-only input all count as no input.
		String trimmed = StringUtils.trimToNull(inputString);
		if( trimmed == null ) {
			searchInput.setAttrNameSearchErrorMessage("No search input provided.");
		} else {
			// normalize
			String cleanStr = trimmed.replaceAll("\\s+", " ");
			// check type

			// Check for third party proposal ID (two letters or digits, followed by 7 digits)
			if(isThirdPartyProposalRef(cleanStr)) {
				// The whole string must be one reference. "AB1234567 Smith" matches none of the
				// three types, so nothing is set here.
				searchInput.setAttrNameSearchThirdPartyProposalRef(cleanStr);
			// Check for name
			} else if( isFullPersonName(cleanStr) ) {
				// The full multi-word string goes into the surname with whitespace runs collapsed:
				// "Mary  Ann\tSmith" becomes "Mary Ann Smith".
				searchInput.setAttrNameSearchSurname(cleanStr);
			} else {
				try {
					String dateStr = parseDate(cleanStr);
					if(dateStr != null)
						searchInput.setAttrNameSearchDOB(dateStr);
				} catch (InvalidDateException e) {
					// TODO: Maybe not set the other fields!
					searchInput.setAttrNameSearchErrorMessage(e.getMessage());
				}
			}
		}

		// Check for invalid input. If there is any, an error message is entered.
		String inputErrMsg = "Invalid input. Search input is expected to be either a policy id, last name or date of birth, but not a combination.";
		searchInput.checkEmptyInput(inputErrMsg);

		return searchInput;
	}

	/**
	 * Helper function: Validate input string as person name
	 * @param str
	 * @return
	 */
	private static boolean isPersonName(String str) {
		// Only ASCII letters, apostrophe, hyphen, '*' and '?' pass, so accented letters and digits
		// are rejected. The empty string fails because '+' needs one character.
		if( str == null || !str.matches("^[A-Za-z'\\-*?]+$" ) ) {
			return false;
		}
		return true;
	}

	/**
	 * Helper function: Validate input string as person name or other searchable string
	 * @param str
	 * @return
	 */
	private static boolean isFullPersonName(String str) {
		// Same as isPersonName, but whitespace is also allowed, so a multi-word name passes as one
		// string.
		if( str == null || !str.matches("^[A-Za-z'\\-\\s*?]+$" ) ) {
			return false;
		}
		return true;
	}

	/**
	 * Helper function: Check string if it represents a positive integer (>=0)
	 * @param str
	 * @return Boolean value with check result
	 */
	protected static boolean isPositiveInteger(String str) {
		// Accepts "0" and leading zeros but no sign, so "-1" and "+1" fail.
		if( str == null || !str.matches("^\\d+$" ) ) {
			return false;
		}
		return true;
	}

    /**
     * Helper function: Check actual third party proposal reference
     * (two letters or digits followed by 7 digits)
     *
     * @param str string to check
     * @return Boolean value with check result
     */
    protected static boolean isThirdPartyProposalRef(String str) {
        // Exactly nine characters: for example "AB1234567" or "121234567". "AB123456" (eight
        // characters) fails.
        if (str == null || !str.matches("^[A-Za-z0-9]{2}[0-9]{7}$") ) {
            return false;
        }
        return true;
    }

    /**
     * Helper function: Try to interpret a string as a date of implicitly supported formats
     * and parse into simple date string
	 * Will return a parsed date, will throw an exception if an invalid date is found, will return null if the date has wrong format.
     *
     * @param str string to check
	 * @throws InvalidDateException For a date that matches the format, but has an invalid date.
     * @return parsed date representation as simple string (yyyy-MM-dd)
     */
    protected static String parseDate(String str) throws InvalidDateException {
		// Ensure to return yyyy-mm-dd format
		SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd");
		outputSdf.setLenient(false);

		// Expected input formats.
		String[] parsePatterns = {"dd-MM-yyyy", "dd/MM/yyyy", "dd.MM.yyyy", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd"};

		if( str == null ) {
            return null;
        }
		try {
			// The patterns are tried in order, without leniency, so "31-02-2000" or "2000-13-01"
			// matches none of them and throws ParseException.
			Date parsedDate = DateUtils.parseDateStrictly(str, parsePatterns);
			// For example "24.12.1980" becomes "1980-12-24".
			return outputSdf.format(parsedDate);
		} catch (ParseException e) {
			// Checks whether it is actually an attempted date but, in fact, an invalid date.
			// If it is an invalid date, then an error is thrown.
			// TODO: Check again, whether this check is really needed. In case the code is cool without it, remove now not needed exception handling.
			if( str.matches("^[0-9]+[./-][0-9]+[./-][0-9]+$") ) {
				// Any digits-separator-digits-separator-digits string that failed to parse counts
				// as a bad date, including mixed separators such as "12-05/2000".
				throw new InvalidDateException("Invalid date "+ str +". Allowed formats: dd-MM-yyyy, dd/MM/yyyy, dd.MM.yyyy, yyyy-MM-dd, yyyy/MM/dd, yyyy.MM.dd", e);
			}
			// Other non-date strings return null so the caller can ignore the token.
			return null;
		}
    }
}
