/*
 * Doubly linked list whose nodes come from one static Stack pool shared by all lists. The first
 * constructor fills the pool with 256 nodes, acquireNode pops one or pushes 128 fresh nodes when
 * the pool is empty, and removeFirst returns nodes to it. insertSorted keeps order using
 * Task.compare, append adds at the tail, and removeFirst and get read from the head.
 */
package unnamed;

import java.util.Stack;

public final class SortedList {
    public static class Node {
        public Node prev;
        public Node next;
        public Object value;
    }

    public volatile static Stack pool;

    private static Node acquireNode() {
        Node node = null;

        if (!pool.isEmpty()) {
            try {
                node = (Node)pool.pop();
            } catch (Exception e) {
                node = null;
            }
        }

        if (node == null) {
            for (int i = 0; i < 128; i++) {
                node = new Node();
                pool.push(node);
            }

            node = (Node)pool.pop();
        }

        // Pooled nodes keep stale links and values from earlier use, so all three fields are
        // cleared before reuse.
        node.next = null;
        node.prev = null;
        node.value = null;
        return node;
    }

    private static void releaseNode(Node node) {
        pool.push(node);
    }

    public Node head;
    public Node tail;
    public int size = 0;

    public SortedList() {
        tail = null;
        head = null;

        // The pool is created once, by whichever list is constructed first; acquireNode relies on
        // it already existing.
        if (pool == null) {
            pool = new Stack();

            for (int i = 0; i < 256; i++) {
                Node node = new Node();
                pool.push(node);
            }
        }
    }

    public final void clear() {
        while (removeFirst() != null) {
            // consume remaining nodes
        }
    }

    public final void insertSorted(Task task, Object value) {
        // Values equal to the tail go after it, and only values strictly less than the head go
        // before it, so equal values keep their insertion order.
        if (size == 0 || task.compare(value, tail.value) >= 0) {
            append(value);
            return;
        }

        if (task.compare(value, head.value) < 0) {
            prepend(value);
            return;
        }

        Node current = head;

        while (true) {
            Node previous = current;

            // The walk stops at the first later node that compares greater. For the list [1, 3]
            // and value 2, the head and tail checks fail, and 2 goes between 1 and 3.
            if (current.next == null || task.compare(value, previous.next.value) < 0) {
                Node inserted = acquireNode();
                inserted.value = value;
                previous.next.prev = inserted;
                inserted.next = previous.next;
                inserted.prev = previous;
                previous.next = inserted;
                size++;
                return;
            }

            current = previous.next;
        }
    }

    public final void append(Object value) {
        Node node = acquireNode();
        node.value = value;

        if (tail == null) {
            tail = node;
            head = node;
        } else {
            tail.next = node;
            node.prev = tail;
            tail = node;
        }

        size++;
    }

    private void prepend(Object value) {
        Node node = acquireNode();
        node.value = value;

        if (head == null) {
            head = node;
            tail = node;
        } else {
            head.prev = node;
            node.next = head;
            head = node;
        }

        size++;
    }

    /**
     * Returns null on an empty list; clear loops on this until null comes back.
     */
    public final Object removeFirst() {
        if (head == null) {
            return null;
        }

        Node previousHead = head;

        if (head.next != null) {
            head.next.prev = null;
        } else {
            tail = null;
        }

        head = head.next;
        Object value = previousHead.value;
        releaseNode(previousHead);
        size--;
        return value;
    }

    /**
     * Walks from the head, so the cost grows with index; an out-of-range index gives null.
     */
    public final Object get(int index) {
        if (index < 0 || index >= size) {
            return null;
        }

        Node current = head;

        for (int i = 0; current != null; i++) {
            if (i == index) {
                return current.value;
            }

            current = current.next;
        }

        return null;
    }
}
