// Stand-in for the search-dialog library (ir.mirrajabi.searchdialog), which no registry here
// serves: written from the app's callers. Told which item of the dialog's list was picked.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
