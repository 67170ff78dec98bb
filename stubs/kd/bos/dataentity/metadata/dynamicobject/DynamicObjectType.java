/*
 * Stand-in for the platform's entity type (the platform is not available here): only its name,
 * such as "bd_accountbanks".
 */
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicObjectType {

    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
