/*
 * Typed subclass of the shared item model for clip rows, so the recommend list registers a
 * separate binder for them.
 */
package com.prisavia.selected.bean;

import com.prisavia.model.CommonItemBean;

public class RecommendProgramBean extends CommonItemBean {
}
