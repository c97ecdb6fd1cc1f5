/*
 * Stand-in for the platform's business data service: makes new, empty entity instances.
 */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {

    private BusinessDataServiceHelper() {}

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(entityName);
    }
}
