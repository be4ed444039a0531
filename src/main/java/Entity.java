/**
 * Entity is the abstract base for game objects. It defines byte action codes, where IDLE and WALK
 * also serve as Animation's type selectors, plus public position, size, health, facing, speed,
 * animation and patrol fields that subclasses and callers read and write directly. The codes skip
 * 8 and 16. Each subclass supplies update and render.
 */
public abstract class Entity {
    
    public static final byte ACTION_IDLE = 0;
    public static final byte ACTION_WALK = 1;
    public static final byte ACTION_JUMP = 2;
    public static final byte ACTION_FALL = 3;
    public static final byte ACTION_ATTACK = 4;
    public static final byte ACTION_HURT = 5;
    public static final byte ACTION_DIE = 6;
    public static final byte ACTION_RUN = 7;
    
    public static final byte ACTION_CROUCH = 9;
    public static final byte ACTION_CLIMB = 10;
    public static final byte ACTION_SWIM = 11;
    public static final byte ACTION_SLIDE = 12;
    public static final byte ACTION_GLIDE = 13;
    public static final byte ACTION_SPIN = 14;
    public static final byte ACTION_BLOCK = 15;
    
    public static final byte ACTION_DASH = 17;
    public static final byte ACTION_STUN = 18;
    public static final byte ACTION_SPAWN = 19;
    public static final byte ACTION_CHARGE = 20;
    public static final byte ACTION_ROLL = 21;
    public static final byte ACTION_FLY = 22;
    public static final byte ACTION_LAND = 23;
    public static final byte ACTION_TAUNT = 24;
    public static final byte ACTION_RECOIL = 25;
    public static final byte ACTION_CAST = 26;
    public static final byte ACTION_BOUNCE = 27;
    public static final byte ACTION_SHOOT = 28;
    public static final byte ACTION_COLLECT = 29;
    public static final byte ACTION_REST = 30;
    public static final byte ACTION_EXIT = 31;

    public byte state;
    public short x;
    public short y;
    public short frameWidth;
    public short frameHeight;
    public short hitPoints;
    public short health;
    public short maxHitPoints;
    public short positionY;
    public short hitWidth;
    public short hitHeight;
    public boolean facingLeft;
    public byte walkSpeed;
    public byte animState;
    public byte[] frameData;
    public short patrolCenter;
    public short patrolRange;
    public byte type;

    public abstract void update();

    public abstract void render();
}
