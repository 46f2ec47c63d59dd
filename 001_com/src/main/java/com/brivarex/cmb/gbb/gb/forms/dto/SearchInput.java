/*
 * Holds the search criteria from a search form as nullable strings, plus an error message that the
 * two check methods fill in when the input breaks a rule. Callers set the fields, then run
 * checkEmptyInput and checkCombinedInput; after that a non-null error message means the search
 * should not run. Only null counts as "not given", so an empty string counts as a value in every
 * check and in toString.
 */
package com.brivarex.cmb.gbb.gb.forms.dto;

import org.apache.commons.lang.StringUtils;

public class SearchInput {
    private String attrNameSearchFirstName;
    private String attrNameSearchSurname;
    private String attrNameSearchDOB;
    private String attrNameSearchProposalId;
    private String attrNameSearchThirdPartyProposalRef;
    private String attrNameSearchErrorMessage;

    public String getAttrNameSearchFirstName() {
        return attrNameSearchFirstName;
    }

    public String getAttrNameSearchSurname() {
        return attrNameSearchSurname;
    }

    public String getAttrNameSearchDOB() {
        return attrNameSearchDOB;
    }

    public String getAttrNameSearchProposalId() {
        return attrNameSearchProposalId;
    }

    public String getAttrNameSearchThirdPartyProposalRef() {
        return attrNameSearchThirdPartyProposalRef;
    }

    public String getAttrNameSearchErrorMessage() {
        return attrNameSearchErrorMessage;
    }

    public void setAttrNameSearchFirstName(String attrNameSearchFirstName) {
        this.attrNameSearchFirstName = attrNameSearchFirstName;
    }

    public void setAttrNameSearchSurname(String attrNameSearchSurname) {
        this.attrNameSearchSurname = attrNameSearchSurname;
    }

    public void setAttrNameSearchDOB(String attrNameSearchDOB) {
        this.attrNameSearchDOB = attrNameSearchDOB;
    }

    public void setAttrNameSearchProposalId(String attrNameSearchProposalId) {
        this.attrNameSearchProposalId = attrNameSearchProposalId;
    }

    public void setAttrNameSearchThirdPartyProposalRef(String attrNameSearchThirdPartyProposalRef) {
        this.attrNameSearchThirdPartyProposalRef = attrNameSearchThirdPartyProposalRef;
    }

    public void setAttrNameSearchErrorMessage(String attrNameSearchErrorMessage) {
        this.attrNameSearchErrorMessage = attrNameSearchErrorMessage;
    }

    /**
     * Lists only the non-null fields, so a search with just a first name of "Ann" prints as
     * SearchInput{firstName='Ann'}, and one with no fields prints as SearchInput{}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SearchInput{");

        if (attrNameSearchFirstName != null) {
            sb.append("firstName='").append(attrNameSearchFirstName).append("', ");
        }

        if (attrNameSearchSurname != null) {
            sb.append("surname='").append(attrNameSearchSurname).append("', ");
        }

        if (attrNameSearchDOB != null) {
            sb.append("DOB='").append(attrNameSearchDOB).append("', ");
        }

        if (attrNameSearchProposalId != null) {
            sb.append("proposalId='").append(attrNameSearchProposalId).append("', ");
        }

        if (attrNameSearchThirdPartyProposalRef != null) {
            sb.append("thirdPartyProposalRef='").append(attrNameSearchThirdPartyProposalRef).append("', ");
        }

        if (attrNameSearchErrorMessage != null) {
            sb.append("errorMessage='").append(attrNameSearchErrorMessage).append("', ");
        }

        // Each field adds a trailing ", ", so the last one is trimmed before the closing brace is
        // added.
        return StringUtils.removeEnd(sb.toString(), ", ") + "}";
    }

    /**
     * Sets the error only when all six fields are null, so an error message set earlier also
     * counts as input and is never overwritten here.
     */
    public void checkEmptyInput(String errorMessage) {
        if (attrNameSearchFirstName == null &&
                attrNameSearchSurname == null &&
                attrNameSearchDOB == null &&
                attrNameSearchProposalId == null &&
                attrNameSearchThirdPartyProposalRef == null &&
                attrNameSearchErrorMessage == null) {

            attrNameSearchErrorMessage = errorMessage;
        }
    }

    /**
     * Rejects a search that mixes a proposal key (id or third-party reference) with any personal
     * detail (first name, surname or date of birth), for example a proposal id plus a surname.
     * Unlike checkEmptyInput, this replaces any error message already set.
     */
    public void checkCombinedInput(String errorMessage) {
        if ((attrNameSearchProposalId != null || attrNameSearchThirdPartyProposalRef != null) &&
                (
                        attrNameSearchFirstName != null ||
                                attrNameSearchSurname != null ||
                                attrNameSearchDOB != null
                )
        ) {
            attrNameSearchErrorMessage = errorMessage;
        }
    }
}
