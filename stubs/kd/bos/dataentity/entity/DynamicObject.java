/*
 * Stand-in for the platform's entity instance: an empty instance that knows its entity's name.
 */
package kd.bos.dataentity.entity;

public class DynamicObject {

    private final String entityName;

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }
}
