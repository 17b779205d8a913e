/*
 * Keeps a sparse row of variable weights as a linked list threaded through three parallel arrays.
 * add adds to an existing weight and unlinks entries whose sum falls within 0.001 of zero, put
 * overwrites a weight, and remove unlinks an entry. Each insert and removal also adjusts the
 * variable's refCount and its membership in the cache. A freed slot can be reused later, and when
 * no slot is free all three arrays double.
 */
package unnamed;

import java.util.Arrays;

/**
 * Row of variables with their weights, kept as a linked list inside arrays.
 * <p>
 * variableIds holds the id of the variable of each entry, amounts its weight and
 * nextIndices the slot of the following entry (-1 ends the list). The list starts
 * at head and is ordered by variable id.
 * <p>
 * Caching :
 * full : if the linked list is full, an array will need resizing
 */

public final class VariableRow {
    /**
     * Variables are added to this cache when they enter the row and may be removed from it when
     * they leave.
     */
    public final Cache cache;
    public int variableIds[] = new int[8];
    public int size = 0;
    /**
     * A head of -1 means the row is empty.
     */
    public int head = -1;
    public int tail = -1; // last slot used in the arrays
    public int capacity = 8;
    public float amounts[] = new float[capacity];
    public int nextIndices[] = new int[capacity]; // points to the next indice in the linked list
    /**
     * While set, tail holds the most recently freed slot rather than the last used one, and the
     * next insert reuses that slot only if its id is -1.
     */
    public boolean isFull = false;
    /**
     * Supplies indexedVariables, the id-to-Variable lookup used by getVariable, clear and
     * toString.
     */
    public final PurchaseCallback system;

    public VariableRow(Cache cache, PurchaseCallback system) {
        this.cache = cache;
        this.system = system;
    }

    /**
     * Add pCount * var to the current row
     *
     * @param var
     * @param pCount
     */
    public final void add(Variable var, float pCount, boolean avoidAdd) {
        
        // Amounts within 0.001 of zero are ignored; for example, a pCount of 0.0005 changes
        // nothing.
        if (pCount > -0.001f && pCount < 0.001f) {
            return;
        }

        // In an empty row the entry goes into slot 0 and becomes the whole list.
        if (head == -1) {
            head = 0;
            amounts[head] = pCount;
            variableIds[head] = var.id;
            nextIndices[head] = -1;
            var.refCount++;
            var.addTo(this.cache);
            size++;
            if (!isFull) {
                tail++;
            }
            if (tail >= variableIds.length) {
                isFull = true;
                tail = variableIds.length - 1;
            }
            return;
        }

        // Walks the list in order. A matching id sums the amounts. Otherwise parentIndice ends on
        // the last node with a smaller id, which is where a new entry gets linked.
        int nn = head;
        int nextIndex = -1;
        int parentIndice = -1;
        for (int i = 0; nn != -1 && i < size; i++) {
            int idx = variableIds[nn];
            if (idx == var.id) {
                float amount = amounts[nn] + pCount;
                // Near-zero sums snap to zero: 0.5 plus -0.4995 gives 0.0005, which becomes 0, and
                // the entry is unlinked.
                if (amount > -0.001f && amount < 0.001f) {
                    amount = 0;
                }
                amounts[nn] = amount;
                if (amount == 0) {
                    if (nn == head) {
                        head = nextIndices[nn];
                    } else {
                        nextIndices[parentIndice] = nextIndices[nn];
                    }
                    // The variable leaves the cache only when avoidAdd is set, while refCount and
                    // size drop in either case.
                    if (avoidAdd) {
                        var.removeFrom(this.cache);
                    }
                    if (isFull) {
                        tail = nn;
                    }
                    var.refCount--;
                    size--;
                }
                return;
            }
            if (idx < var.id) {
                parentIndice = nn;
            }
            nextIndex = nextIndices[nn];
            nn = nextIndex;
        }

        // Picks a slot. Normally this is the one after tail. When the row is full, it is tail if
        // that slot holds -1, and otherwise out of range. An out-of-range pick while size is below
        // the array length triggers a scan for any slot holding -1.
        int availableIndice = tail + 1;
        if (isFull) {
            availableIndice = variableIds[tail] != -1 ? variableIds.length : tail;
        }
        if (availableIndice >= variableIds.length && size < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    availableIndice = i;
                    break;
                }
            }
        }

        // When no slot is free, the entry goes at the old length and all three arrays double. For
        // example, 8 entries give capacity 16, the entry at slot 8, and tail set to 7 and then
        // advanced to 8.
        int availableNextIndice = availableIndice;
        if (availableIndice >= variableIds.length) {
            availableNextIndice = variableIds.length;
            capacity *= 2;
            isFull = false;
            tail = availableNextIndice - 1;
            amounts = Arrays.copyOf(amounts, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[availableNextIndice] = var.id;
        amounts[availableNextIndice] = pCount;

        // Links after the parent, or at the head when no listed id is smaller.
        if (parentIndice != -1) {
            nextIndices[availableNextIndice] = nextIndices[parentIndice];
            nextIndices[parentIndice] = availableNextIndice;
        } else {
            nextIndices[availableNextIndice] = head;
            head = availableNextIndice;
        }
        var.refCount++;
        var.addTo(this.cache);
        size++;
        if (!isFull) {
            tail++;
        }
        // Once tail reaches the array end, the row is marked full and tail is clamped to the last
        // slot.
        if (tail >= variableIds.length) {
            isFull = true;
            tail = variableIds.length - 1;
        }
    }

    /**
     * Value of the variable in the array
     *
     * @param variable
     * @return
     */
    public final float getAmount(Variable variable) {
        // Linear walk from the head; a variable that is not listed reads as 0.
        int nn = head;

        for (int i = 0; nn != -1 && i < size; i++) {
            if (variableIds[nn] == variable.id) {
                return amounts[nn];
            }
            nn = nextIndices[nn];
        }
        return 0;
    }

    public final int getSize() {
        return size;
    }

    /**
     * get the variable at the "slot" position
     *
     * @param slot
     * @return
     */
    public final Variable getVariable(int slot) {
        // slot counts positions along the list from the head, not array indices, and a slot past
        // the end gives null.
        int nn = head;
        for (int i = 0; nn != -1 && i < size; i++) {
            if (i == slot) {
                return ((Variable[]) this.system.indexedVariables)[variableIds[nn]];
            }
            nn = nextIndices[nn];
        }
        return null;
    }

    /**
     * Return the value in the array at the "slot" positon
     *
     * @param slot
     * @return
     */
    public final float getAmountAt(int slot) {
        // Same positional walk as getVariable, returning 0 when slot is past the end.
        int nn = head;

        for (int i = 0; nn != -1 && i < size; i++) {
            if (i == slot) {
                return amounts[nn];
            }
            nn = nextIndices[nn];
        }
        return 0;
    }

    /**
     * puts a value in the linked list.
     *
     * @param var
     * @param value
     */
    public final void put(Variable var, float value) {
        // A value of exactly zero removes the variable, including from the cache. Unlike add,
        // there is no 0.001 tolerance here.
        if (value == 0) {
            remove(var, true);
            return;
        }

        if (head == -1) {
            head = 0;
            amounts[head] = value;
            this.variableIds[head] = var.id;
            nextIndices[head] = -1;
            var.refCount++;
            var.addTo(this.cache);
            size++;
            if (!isFull) {
                tail++;
            }
            if (tail >= variableIds.length) {
                isFull = true;
                tail = variableIds.length - 1;
            }
            return;
        }

        int nn = head;
        int nextIndex = -1;
        int parentIndice = -1;
        for (int i = 0; nn != -1 && i < size; i++) {
            int idx = variableIds[nn];
            // An existing entry is overwritten in place, leaving refCount and the cache untouched.
            if (idx == var.id) {
                amounts[nn] = value;
                return;
            }
            if (idx < var.id) {
                parentIndice = nn;
            }
            nextIndex = nextIndices[nn];
            nn = nextIndex;
        }

        int availableIndice = tail + 1;

        if (isFull) {
            availableIndice = variableIds[tail] != -1 ? variableIds.length : tail;
        }

        if (availableIndice >= variableIds.length && size < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    availableIndice = i;
                    break;
                }
            }
        }
        int availableNextIndice = availableIndice;
        if (availableIndice >= variableIds.length) {
            availableNextIndice = variableIds.length;
            capacity *= 2;
            isFull = false;
            tail = availableNextIndice - 1;
            amounts = Arrays.copyOf(amounts, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        this.variableIds[availableNextIndice] = var.id;
        amounts[availableNextIndice] = value;
        if (parentIndice != -1) {
            nextIndices[availableNextIndice] = nextIndices[parentIndice];
            nextIndices[parentIndice] = availableNextIndice;
        } else {
            nextIndices[availableNextIndice] = head;
            head = availableNextIndice;
        }
        var.refCount++;
        var.addTo(this.cache);
        size++;
        if (!isFull) {
            tail++;
        }
        // Unlike add, put also marks the row full once size reaches the array length.
        if (size >= variableIds.length) {
            isFull = true;
        }
        if (tail >= variableIds.length) {
            isFull = true;
            tail = variableIds.length - 1;
        }
    }

    /**
     * Remove the reference to the variable
     *
     * @param variable          the variable to remove
     * @param removeFromDefinition will remove itself from the variable definitions
     * @return
     */
    public final float remove(Variable variable, boolean removeFromDefinition) {
        // Unlinks the first matching entry, marks its slot -1 so a later insert can reuse it, and
        // returns its old amount; it returns 0 when the variable is absent.
        int nn = head;
        if (nn != -1) {
            int parentID = -1;
            for (int i = 0; nn != -1 && i < size; i++) {
                if (variableIds[nn] == variable.id) {
                    if (nn == head) {
                        head = nextIndices[nn];
                    } else {
                        nextIndices[parentID] = nextIndices[nn];
                    }
                    if (removeFromDefinition) {
                        variable.removeFrom(this.cache);
                    }
                    variable.refCount--;
                    size--;
                    variableIds[nn] = -1;
                    // In a full row, the freed slot becomes the next insert target.
                    if (isFull) {
                        tail = nn;
                    }
                    return amounts[nn];
                }
                // parentID trails one node behind, so a match can be bypassed by relinking its
                // predecessor.
                parentID = nn;
                int nextIndex = nextIndices[nn];
                nn = nextIndex;
            }
        }
        return 0;
    }

    /**
     * Takes each listed variable out of the cache and then resets the list to empty; the array
     * contents and capacity are kept.
     */
    public final void clear() {
        int nn = head;

        for (int i = 0; nn != -1 && i < size; i++) {
            Variable variable = ((Variable[]) this.system.indexedVariables)[variableIds[nn]];
            if (variable != null) {
                variable.removeFrom(this.cache);
            }
            nn = nextIndices[nn];
        }
        head = -1;
        tail = -1;
        isFull = false;
        size = 0;
    }

    @Override
    public final String toString() {
        // Builds one " -> amount : variable" piece per entry, in list order; an empty row gives an
        // empty string.
        String result = "";
        int nn = head;
        for (int i = 0; nn != -1 && i < size; i++) {
            result += " -> ";
            result += amounts[nn] + " : ";
            result += ((Variable[]) this.system.indexedVariables)[variableIds[nn]];
            nn = nextIndices[nn];
        }
        return result;
    }
}
