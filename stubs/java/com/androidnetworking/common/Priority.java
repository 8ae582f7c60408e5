/* Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry serves. */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
