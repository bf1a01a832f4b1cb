/*
 * Work run with an argument of type T that exposes a TR result afterwards.
 */
package com.fentaria.norgrenexpress.models.repositories;

public interface IDataContextTask<T, TR> {
    void execute(T arg);

    public TR getResult();
}
