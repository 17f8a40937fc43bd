/*
 * Callbacks a view implements so a presenter can report start, failure, completion, loading and
 * the data or empty states.
 */
package com.dallelin.mvp;

/**
 * MVP 的 View 层公共回调
 */
public interface BaseView {
    void toBegin();

    void toDoFail(String message);

    void toDone(String message);

    void toShowLoading();

    void toShowData();

    void toShowNodata();

    void torefush();
}
