/*
 * Empty marker type; an instance placed in the recommend list becomes the row whose click reloads
 * the page.
 */
package com.prisavia.selected.bean;

public class RecommendRefreshBean {
}
