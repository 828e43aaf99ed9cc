/*
 * A plan item that can be executed: its constraints are evaluated, and it carries an execution
 * status and an execution lock (see PlanComponent).
 */
package lotus.notes.addins.changeman;

public interface IPlanExecutable {
}
