// Stand-in for the Firebase Realtime Database, which no registry here serves. The in-memory tree
// never refuses a read, so nothing here makes one of these.
package com.google.firebase.database;

public class DatabaseError {
}
