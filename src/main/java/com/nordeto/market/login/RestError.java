/*
 * Error body shape parsed in LoginActivity's failure handler to show its message.
 */
package com.nordeto.market.login;

class RestError {
    String status;
    String code;
    String name;
    String message;
}
