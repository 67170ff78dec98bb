/*
 * Stand-in for the platform's data entity base (the platform is not available here): a record
 * with a primary key.
 */
package kd.bos.dataentity.entity;

public abstract class DataEntityBase {

    public abstract Object getPkValue();
}
