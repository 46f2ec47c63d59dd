// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.portal;

import java.util.List;

/** What the runtime reads from a value list registered with AquimaDomain. */
public interface IValueList {
    List<ValueListEntry> getValues();
}
