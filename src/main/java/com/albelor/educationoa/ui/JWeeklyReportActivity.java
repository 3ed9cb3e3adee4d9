/*
 * Declares an empty class named JWeeklyReportActivity, with no members.
 */
package com.albelor.educationoa.ui;

public class JWeeklyReportActivity {
}
