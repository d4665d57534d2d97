package com.example.likun.myapp;

/**
 * The assignable points as the me tab opens them for isAdmin 2, and as assigning points to staff
 * (out 2) comes back to them: the job of Keyongjifen2, which its callers reach with no extras too.
 */
public class Keyongjifen extends Keyongjifen2 {
}
