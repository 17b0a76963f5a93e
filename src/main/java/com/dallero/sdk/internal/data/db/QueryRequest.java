package com.dallero.sdk.internal.data.db;

/**
 * One open call on the database, kept in the queue the models share until it is done.
 */
public class QueryRequest {
    private final QueryType queryType;
    private final ModelType modelType;

    public QueryRequest(QueryType queryType, ModelType modelType) {
        this.queryType = queryType;
        this.modelType = modelType;
    }

    public QueryType getQueryType() {
        return queryType;
    }
}
