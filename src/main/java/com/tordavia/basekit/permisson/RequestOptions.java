/*
 * Immutable pair of permission names and a denied message, made only through Builder, whose
 * setters return the builder for chaining.
 */
package com.tordavia.basekit.permisson;

/**
 * The permissions to ask for and the message shown when some are denied (none when null).
 */
public class RequestOptions {

    private final String[] permissions;
    private final String deniedMessage;

    private RequestOptions(Builder builder) {
        this.permissions = builder.permissions;
        this.deniedMessage = builder.deniedMessage;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    public static class Builder {
        /**
         * An unset list builds as an empty array, not null.
         */
        private String[] permissions = new String[0];
        /**
         * Null by default, which makes PermissionFragment skip its dialog.
         */
        private String deniedMessage;

        public Builder setPermissions(String... permissions) {
            // The varargs array is kept as passed, so later changes by the caller show through.
            this.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
