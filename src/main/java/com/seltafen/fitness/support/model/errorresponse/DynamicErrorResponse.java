package com.seltafen.fitness.support.model.errorresponse;

import java.util.List;
import java.util.Map;

/** An error body of the form {"errors": {"field": ["message", ...]}}. */
public class DynamicErrorResponse {
    public Map<String, List<String>> errors;
}
