// Stand-in for the search-dialog library (ir.mirrajabi.searchdialog), which no registry here
// serves: written from the app's callers. Receives the items left after each change of the search text.
package ir.mirrajabi.searchdialog.core;

import java.util.ArrayList;

public interface FilterResultListener<T> {
    void onFilter(ArrayList<T> items);
}
