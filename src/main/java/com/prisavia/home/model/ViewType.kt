/*
 * Declares ViewType as an enum without any constants, so it has no values to pick from.
 */
package com.prisavia.home.model

enum class ViewType {
}
