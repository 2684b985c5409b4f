// Stand-in for the platform's after-transaction event.
package kd.bos.entity.plugin.args;

public class AfterOperationArgs {
}
