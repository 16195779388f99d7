// Stand-in for blusunrize's manual library Tree: categories (inner nodes) holding entries (leaves), ordered by weight.
package blusunrize.lib.manual;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class Tree<NT, LT> {
    private final InnerNode<NT, LT> root;

    public Tree(NT rootData) {
        root = new InnerNode<>(rootData, 0);
    }

    public InnerNode<NT, LT> getRoot() {
        return root;
    }

    public abstract static class AbstractNode<NT, LT> {
        private final double weight;

        AbstractNode(double weight) {
            this.weight = weight;
        }

        public double getWeight() {
            return weight;
        }
    }

    public static class InnerNode<NT, LT> extends AbstractNode<NT, LT> {
        private final NT nodeData;
        private final List<AbstractNode<NT, LT>> children = new ArrayList<>();

        InnerNode(NT nodeData, double weight) {
            super(weight);
            this.nodeData = nodeData;
        }

        // by increasing weight, equal weights in the order added
        public List<AbstractNode<NT, LT>> getChildren() {
            return children;
        }

        public Optional<InnerNode<NT, LT>> getSubnode(NT data) {
            for (AbstractNode<NT, LT> c : children)
                if (c instanceof InnerNode<NT, LT> in && in.nodeData.equals(data)) return Optional.of(in);
            return Optional.empty();
        }

        public InnerNode<NT, LT> getOrCreateSubnode(NT data, double weight) {
            return getSubnode(data).orElseGet(() -> add(new InnerNode<>(data, weight)));
        }

        public void addNewLeaf(LT leafData, double weight) {
            add(new Leaf<>(leafData, weight));
        }

        private <N extends AbstractNode<NT, LT>> N add(N node) {
            int i = 0;
            while (i < children.size() && children.get(i).getWeight() <= node.getWeight()) i++;
            children.add(i, node);
            return node;
        }
    }

    public static class Leaf<NT, LT> extends AbstractNode<NT, LT> {
        private final LT leafData;

        Leaf(LT leafData, double weight) {
            super(weight);
            this.leafData = leafData;
        }

        public LT getLeafData() {
            return leafData;
        }
    }
}
