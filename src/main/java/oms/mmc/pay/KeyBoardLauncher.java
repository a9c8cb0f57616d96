/*
 * Gives every outcome as a Result, parse errors included, so callers only test isSuccess;
 * failResult gives the negative Result without any body.
 */
package oms.mmc.pay;

import org.json.JSONObject;

/** Reads the pay server's answer to an order check. */
public final class KeyBoardLauncher {

    public static final class Result {
        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        /** The server confirmed the order paid. */
        public boolean isSuccess() {
            return success;
        }
    }

    private KeyBoardLauncher() {
    }

    public static Result failResult() {
        return new Result(false);
    }

    public static Result parseResult(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // The order counts as paid only when status is 1 and data.paid is true; invalid JSON
            // or a missing data object throws and ends in failResult.
            return new Result(json.optInt("status") == 1 && json.getJSONObject("data").optBoolean("paid"));
        } catch (Exception e) {
            return failResult();
        }
    }
}
