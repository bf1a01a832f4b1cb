/*
 * Generic interface over T and TR that declares no members.
 */
package com.fentaria.norgrenexpress.models.repositories;

public interface IDataContext<T, TR> {
}
