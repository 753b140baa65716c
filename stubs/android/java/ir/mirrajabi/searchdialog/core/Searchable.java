// Stand-in for the search-dialog library (ir.mirrajabi.searchdialog), which no registry here
// serves: written from the app's callers. An item the search dialog lists and filters by title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
