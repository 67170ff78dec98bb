/*
 * Holds the default text of an enum label with its resource id and system type, and loads the
 * localized text through ResManager each time it is asked.
 */
package kd.tmc.fca.common.bridge;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
    private String description;
    private String resourceID;
    private String systemType;

    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        this.description = description;
        this.resourceID = resourceID;
        this.systemType = systemType;
    }

    public String loadKDString() {
        return ResManager.loadKDString(description, resourceID, systemType);
    }
}
