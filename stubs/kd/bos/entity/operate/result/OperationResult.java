/*
 * Stand-in for the platform's operation result (the platform is not available here): whether the
 * operation succeeded; a new result has not.
 */
package kd.bos.entity.operate.result;

public class OperationResult {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
