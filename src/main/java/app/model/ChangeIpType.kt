/*
 * Selects the path NetworkStatus.changeIp takes; only WithRoot uses the root shell.
 */
package app.model

enum class ChangeIpType {
    None,
    WithRoot,
    WithoutRoot,
}
