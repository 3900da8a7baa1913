/*
 * Upgrades a database schema from the command line or from a caller: the main method loads the
 * JDBC driver class named in the arguments, then `update` opens a connection with auto-commit off
 * and commits only if every step succeeds, rolling back otherwise. The connection-level `update`
 * looks the version table up in the database metadata. If the table is missing, it runs the
 * version-5 script from the class path, and `applyUpdates` then writes version 5 into that table.
 * Reading the version afterwards throws if the table has no row, which aborts the whole run.
 */
package com.torriza.vei.denim;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;

import itec.util.ProgressListener;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DenimSchemaAndDataUpdate {
	public static void main(String[] args) throws Exception {
		// Exactly two arguments are accepted, in order: the JDBC URL, then the driver class name.
		if (args.length != 2) {
			System.err.println("Usage: " + DenimSchemaAndDataUpdate.class.getName() + " jdbc_url driver_class_name");
			System.exit(-1);
		}
		// Loading the driver class by name lets drivers that register themselves on load be found
		// by DriverManager.
		Class.forName(args[1]);
		// This listener prints each progress message with the last range it was given, and never
		// reports a cancel.
		new DenimSchemaAndDataUpdate().update(new ProgressListener() {
			private double min;
			private double max;

			@Override
			public boolean isCanceled() {
				return false;
			}

			@Override
			public void setProgress(String msg, double v) {
				System.err.println(msg + ": " + v + " [" + min + "," + max + "]");
			}

			@Override
			public void setRange(double min, double max) {
				this.min = min;
				this.max = max;
			}
		}, args[0]);
	}

	/**
	 * The script is read as US-ASCII and split on every semicolon, so a semicolon inside a literal
	 * also ends a piece. A piece is skipped whole when, after trimming, it starts with -- or //.
	 * For example, "-- note\nALTER TABLE X ..." is one piece, so its ALTER is skipped too.
	 */
	private void applyUpdates(int finalVersion, Connection cn, String resource) throws SQLException, IOException {
		String ddlUpdate = Resources.toString(DenimSchemaAndDataUpdate.class.getResource(resource), Charsets.US_ASCII);
		Statement statement = cn.createStatement();
		try {
			for (String l : ddlUpdate.split(";")) {
				l = l.trim();
				if (!l.isEmpty()) {
					if (!l.startsWith("--") && !l.startsWith("//")) {
						System.err.println("sql:" + l);
						statement.execute(l);
					}
				}
			}
			// Has no WHERE clause, so every row of the version table gets finalVersion.
			String sql = "update DATA_SCHEMA_VERSION set VERSION=" + finalVersion;
			System.err.println("sql:" + sql);
			statement.execute(sql);
		} finally {
			statement.close();
		}
	}


	/**
	 * Only the first row is read; an empty table throws IllegalStateException.
	 */
	private int getVersion(Connection cn) throws SQLException {
		Statement statement = cn.createStatement();
		try {
			ResultSet rs = statement.executeQuery("select VERSION from DATA_SCHEMA_VERSION");
			if (!rs.next())
				throw new IllegalStateException("Missing DATA_SCHEMA_VERSION table.");
			return rs.getInt(1);
		} finally {
			statement.close();
		}
	}

	public void update(ProgressListener pl, Connection cn) throws Exception {
		ResultSet tables = cn.getMetaData().getTables(null, null, "DATA_SCHEMA_VERSION", null);
		// No table matched by that exact name means the database is taken to be at version 4.
		if (!tables.next()) {
			System.err.println("DATA_VERSION not found.  Assuming version 4.");
			applyUpdates(5, cn, "schema-update/schema-update-5.sql");
		}

		// Runs after any script, so a script that leaves the version table without a row fails
		// here and the caller rolls back.
		getVersion(cn);
	}

	/**
	 * Owns the connection it opens: it is always closed, and any exception is rethrown after
	 * rollback.
	 */
	public void update(ProgressListener pl, String jdbcUrl) throws Exception {
		Connection cn = DriverManager.getConnection(jdbcUrl);
		try {
			cn.setAutoCommit(false);
			update(pl, cn);
			cn.commit();
		} catch (Exception e) {
			// Because auto-commit is off, this undoes the statements the transaction holds,
			// including the version write.
			cn.rollback();
			throw e;
		} finally {
			cn.close();
		}
	}
}
