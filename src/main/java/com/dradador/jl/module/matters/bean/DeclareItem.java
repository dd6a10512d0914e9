/*
 * Holds two private string sets, appointment and declare, with no methods.
 */
package com.dradador.jl.module.matters.bean;

import java.util.HashSet;

/**
 * @ClassName: DeclareItem
 */

public class DeclareItem {
    private HashSet<String> appointment;
    private HashSet<String> declare;
}
