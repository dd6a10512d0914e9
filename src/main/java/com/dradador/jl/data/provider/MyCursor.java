/*
 * Wraps string rows as an in-memory cursor, adding them in list order; the row count only sizes
 * the initial capacity, and each row should hold one value per column.
 */
package com.dradador.jl.data.provider;

import android.database.MatrixCursor;

import java.util.ArrayList;

/** 内存中的结果集：按列名装入每一行的值 */
public class MyCursor extends MatrixCursor {

	public MyCursor(String[] columnNames, ArrayList<ArrayList<String>> rows) {
		super(columnNames, rows.size());
		for (ArrayList<String> row : rows) {
			addRow(row);
		}
	}
}
