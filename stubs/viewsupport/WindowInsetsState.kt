// Stands in for the renamed androidx.core WindowInsetsCompat that the lambda groups (TaskDispatcher,
// ObjectHolder) name viewsupport.WindowInsetsState: it is the real class under that name.
package viewsupport

typealias WindowInsetsState = androidx.core.view.WindowInsetsCompat
