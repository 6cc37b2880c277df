/*
 * Exception that Gson fills from a JSON error body whose "reset_password_token" key holds an array
 * of messages.
 */
package com.qualavia.libraries.network.exceptions;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public final class ResetPasswordException extends Exception {

    @SerializedName("reset_password_token")
    private String[] messages;

    public final String getError() {
        String error;
        String[] messages = this.messages;
        // Returns the first message, or "" when the array is null, empty or starts with null;
        // ["too short", "x"] gives "too short".
        return (messages == null || messages.length == 0 || (error = messages[0]) == null) ? "" : error;
    }

    public final String[] getMessages() {
        return this.messages;
    }
}
