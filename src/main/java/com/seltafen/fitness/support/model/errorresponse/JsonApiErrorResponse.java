package com.seltafen.fitness.support.model.errorresponse;

import com.squareup.moshi.Json;
import java.util.List;

/** A JSON:API error body: {"errors": [{"detail": "...", "source": {"parameter": "..."}}]}. */
public class JsonApiErrorResponse {
    @Json(name = "errors")
    private List<Error> errorList;

    public List<Error> getErrorList() {
        return errorList;
    }

    public static class Error {
        public String detail = "";
        public Source source;
    }

    public static class Source {
        public String parameter;
    }
}
