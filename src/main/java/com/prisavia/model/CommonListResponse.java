/*
 * Adds the paging cursor and a total count to the common response, whose data is a list.
 */
package com.prisavia.model;

import java.util.List;

/**
 * 列表返回结构。next 为下一页的游标，0 表示没有更多；count 为总数（评论）。
 */
public class CommonListResponse<T> extends CommonResponse<List<T>> {
    /**
     * Is read after a non-empty page to request the next one. SerialsHotActivity keeps it as its
     * cursor and treats 0 as the end.
     */
    private int next;
    /**
     * Is used for comment totals. The list calls that do not fill it leave it at 0.
     */
    private int count;

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
