// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.portal;

public interface IServiceResult {
    /** The event that the runtime follows after the call; null for a plain result. */
    String getEvent();
}
