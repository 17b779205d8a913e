/*
 * Places a barrier inside a graph of dependency nodes. resolve() connects the barrier's one node
 * to an edge of each member widget, and update() then sets that node to the smallest or largest
 * member value plus the margin. apply() copies the result into the widget's resolvedX or
 * resolvedY. resolve() has to run first, because update() reads only the dependencies that
 * resolve() added to the node.
 */
package unnamed;

import java.util.ArrayList;

public final class BarrierRun extends WidgetRun {
    public BarrierRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    @Override
    public final void apply() {
        ConstraintWidget constraintWidget = this.widget;
        // Only BarrierParams widgets are written. Types 0 and 1 fill resolvedX, and every other
        // type value fills resolvedY.
        if (constraintWidget instanceof BarrierParams) {
            int dimensionBehaviour = ((BarrierParams) constraintWidget).barrierType;
            DependencyNode dependencyNode = this.node;
            if (dimensionBehaviour == 0 || dimensionBehaviour == 1) {
                constraintWidget.resolvedX = dependencyNode.value;
            } else {
                constraintWidget.resolvedY = dependencyNode.value;
            }
        }
    }

    @Override
    public final void clear() {
        // Detaches the owner and clears the node, so the run can be resolved again.
        this.owner = null;
        this.node.clear();
    }

    @Override
    public final boolean supportsWrapComputation() {
        return false;
    }

    @Override
    public final void update(Dependency dependency) {
        // Precondition: the widget must be a BarrierParams. This cast has no instanceof guard,
        // unlike apply() and resolve().
        BarrierParams barrierParams = (BarrierParams) this.widget;
        int dimensionBehaviour = barrierParams.barrierType;
        DependencyNode dependencyNode = this.node;
        ArrayList<DependencyNode> arrayList = dependencyNode.dependencies;
        int size = arrayList.size();
        // minValue uses -1 to mean "no value yet", and the maximum (i) starts at 0. With
        // dependencies 40, 10 and 25, the loop ends with minValue 10 and i 40. With an empty list
        // the results stay at -1 and 0.
        int minValue = -1;
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            int i3 = arrayList.get(i2).value;
            if (minValue == -1 || i3 < minValue) {
                minValue = i3;
            }
            if (i < i3) {
                i = i3;
            }
        }
        // types 0 and 2 take the smallest dependency value, the others the largest
        if (dimensionBehaviour == 0 || dimensionBehaviour == 2) {
            // With dependency values 10 and 40 and margin 8, type 0 or 2 resolves to 18, and type
            // 1 or 3 resolves to 48.
            dependencyNode.resolve(minValue + barrierParams.margin);
        } else {
            dependencyNode.resolve(i + barrierParams.margin);
        }
    }

    /**
     * Links in both directions. The given node becomes a dependent of the barrier node and lists
     * the barrier node among its dependencies, so it waits on the barrier.
     */
    public final void addDependency(DependencyNode dependencyNode) {
        DependencyNode dependencyNode2 = this.node;
        dependencyNode2.dependents.add(dependencyNode);
        dependencyNode.dependencies.add(dependencyNode2);
    }

    @Override
    public final void resolve() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof BarrierParams) {
            DependencyNode dependencyNode = this.node;
            // The node is flagged resolved here, before any value is computed. Types outside 0 to
            // 3 keep this flag but get no links.
            dependencyNode.resolved = true;
            ArrayList<DependencyNode> arrayList = dependencyNode.dependencies;
            BarrierParams barrierParams = (BarrierParams) constraintWidget;
            int dimensionBehaviour = barrierParams.barrierType;
            boolean z = barrierParams.allowsGone;
            int i = 0;
            int i2 = 0;
            // Type 1 uses each member's horizontal end (node type 5). Type 2 uses the vertical
            // start (type 6), and type 3 uses the vertical end (type 7). Type 0 falls through to
            // the horizontal start (type 4).
            if (dimensionBehaviour != 0) {
                if (dimensionBehaviour == 1) {
                    dependencyNode.type = 5;
                    while (i2 < barrierParams.widgetCount) {
                        ConstraintWidget constraintWidget2 = barrierParams.widgets[i2];
                        // A member counts when allowsGone is set or its visibility is not 8.
                        if (z || constraintWidget2.visibility != 8) {
                            DependencyNode dependencyNode2 = constraintWidget2.horizontalGroup.end;
                            // The link is made both ways: the member edge lists the barrier node
                            // as a dependent, and the barrier node lists the member edge as a
                            // dependency. update() reads values from that dependency list.
                            dependencyNode2.dependents.add(dependencyNode);
                            arrayList.add(dependencyNode2);
                        }
                        i2++;
                    }
                    // The barrier widget's own horizontal start and end then depend on the barrier
                    // node.
                    addDependency(this.widget.horizontalGroup.start);
                    addDependency(this.widget.horizontalGroup.end);
                    return;
                }
                if (dimensionBehaviour == 2) {
                    dependencyNode.type = 6;
                    while (i2 < barrierParams.widgetCount) {
                        ConstraintWidget constraintWidget3 = barrierParams.widgets[i2];
                        if (z || constraintWidget3.visibility != 8) {
                            DependencyNode dependencyNode3 = constraintWidget3.verticalGroup.start;
                            dependencyNode3.dependents.add(dependencyNode);
                            arrayList.add(dependencyNode3);
                        }
                        i2++;
                    }
                    addDependency(this.widget.verticalGroup.start);
                    addDependency(this.widget.verticalGroup.end);
                    return;
                }
                if (dimensionBehaviour != 3) {
                    return;
                }
                dependencyNode.type = 7;
                while (i < barrierParams.widgetCount) {
                    ConstraintWidget constraintWidget4 = barrierParams.widgets[i];
                    if (z || constraintWidget4.visibility != 8) {
                        DependencyNode dependencyNode4 = constraintWidget4.verticalGroup.end;
                        dependencyNode4.dependents.add(dependencyNode);
                        arrayList.add(dependencyNode4);
                    }
                    i++;
                }
                addDependency(this.widget.verticalGroup.start);
                addDependency(this.widget.verticalGroup.end);
                return;
            }
            // Type 0 collects each counted member's horizontal start.
            dependencyNode.type = 4;
            while (i < barrierParams.widgetCount) {
                ConstraintWidget constraintWidget5 = barrierParams.widgets[i];
                if (z || constraintWidget5.visibility != 8) {
                    DependencyNode dependencyNode5 = constraintWidget5.horizontalGroup.start;
                    dependencyNode5.dependents.add(dependencyNode);
                    arrayList.add(dependencyNode5);
                }
                i++;
            }
            addDependency(this.widget.horizontalGroup.start);
            addDependency(this.widget.horizontalGroup.end);
        }
    }
}
