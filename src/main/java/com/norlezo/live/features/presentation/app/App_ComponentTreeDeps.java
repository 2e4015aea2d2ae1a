/*
 * Declares an empty final class with no members, fields or state.
 */
package com.norlezo.live.features.presentation.app;

public final class App_ComponentTreeDeps {
}
