// Stand-in for Immersive Engineering's Connection: a wire of one type between two connection points.
package blusunrize.immersiveengineering.api.wires;

public class Connection {
    public final WireType type;
    private final ConnectionPoint endA;
    private final ConnectionPoint endB;

    public Connection(WireType type, ConnectionPoint endA, ConnectionPoint endB) {
        this.type = type;
        this.endA = endA;
        this.endB = endB;
    }

    public ConnectionPoint getEndA() {
        return endA;
    }

    public ConnectionPoint getEndB() {
        return endB;
    }

    // straight distance between the two end blocks
    public double getLength() {
        double dx = endA.position().m_123341_() - endB.position().m_123341_();
        double dy = endA.position().m_123342_() - endB.position().m_123342_();
        double dz = endA.position().m_123343_() - endB.position().m_123343_();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
