/*
 * Base task that keeps its result. execute implementations call setResult, and getResult returns
 * null until one does.
 */
package com.fentaria.norgrenexpress.models.repositories;

public abstract class DataContextTask<T, TR> implements IDataContextTask<T, TR> {

    private TR result;

    @Override
    public TR getResult() {
        return result;
    }

    public void setResult(TR result) {
        this.result = result;
    }
}
