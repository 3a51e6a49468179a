/*
 * Typed subclass of the shared item model, so the recommend list can bind analysis rows with their
 * own binder.
 */
package com.prisavia.selected.bean;

import com.prisavia.model.CommonItemBean;

public class RecommendAnalysisBean extends CommonItemBean {
}
