/*
 * Declares a debug ComponentActivity that adds no behaviour of its own.
 */
package debug

import androidx.activity.ComponentActivity

class MainActDebugController : ComponentActivity() {

}
