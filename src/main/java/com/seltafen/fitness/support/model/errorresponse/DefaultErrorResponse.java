package com.seltafen.fitness.support.model.errorresponse;

/** An error body of the form {"message": "..."}. */
public class DefaultErrorResponse {
    public String message;
}
