// Part of the database stand-in (see Database): a failed read; the stand-in's reads don't fail.
package database;

public class DatabaseError {
}
